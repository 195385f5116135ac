/*
 * Describes one experiment assignment: a title, a version, an option letter and a start time in
 * epoch milliseconds. It also carries an in-memory active flag that no string form includes.
 * ABTestsLoader stores toRecord under toKey and later splits the record back apart on spaces.
 */
package com.jalnoza.doodlejewels.controller.monetization.ABFramework;

public class ABExperimentData {
    private boolean isActive = false;
    private final String title;
    private final String version;
    private final String option;
    private final long startDate;

    public ABExperimentData(String title, String version, String option, long startDate) {
        this.title = title;
        this.version = version;
        this.option = option;
        this.startDate = startDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public String getOption() {
        return option;
    }

    /**
     * Fields are joined with single spaces and read back by position, so none of them may contain
     * a space. The key leaves out startDate, so saving the same title, version and option again
     * overwrites the stored entry.
     */
    public String toKey() {
        return EXPERIMENT + " " + title + " " + version + " " + option;
    }

    public String toRecord() {
        return EXPERIMENT + " " + title + " " + version + " " + option + " " + startDate;
    }

    @Override
    public String toString() {
        return EXPERIMENT + " " + title + " " + version + " " + option;
    }

    /**
     * ABTestsLoader looks for this word in stored keys to pick out experiment entries.
     */
    public static final String EXPERIMENT = "Experiment";
}
