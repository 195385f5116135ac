/*
 * Holds one ABExperimentData given at construction and returns that same reference from getData.
 */
package com.jalnoza.doodlejewels.controller.monetization.ABFramework;

public class ABExperiment {

    private ABExperimentData data;

    public ABExperiment(ABExperimentData data) {
        this.data = data;
    }

    public ABExperimentData getData() {
        return data;
    }

    public void run() {

    }
}
