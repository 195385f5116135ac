/*
 * Persists experiment assignments in a libGDX Preferences store. setPreferences must be called
 * before any other method, since every method uses that store. Each experiment is one entry keyed
 * by toKey whose value is toRecord. Loading scans all keys for the EXPERIMENT word and parses each
 * value by splitting on spaces.
 */
package com.jalnoza.doodlejewels.controller.monetization.ABFramework;

import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

//Class to save/load data about user's active experiment
public class ABTestsLoader {

    private static Preferences preferences;

    public static void setPreferences(Preferences preferences) {
        ABTestsLoader.preferences = preferences;
    }

    public static ArrayList<ABExperimentData> loadActiveExperiments() {
        ArrayList<ABExperimentData> loadedExperiments = new ArrayList<>();
        //get data from prefs
        Map<String, ?> allrecords = preferences.get();
        ArrayList<String> savedExpNames = new ArrayList<>();
        Iterator<String> iterator = allrecords.keySet().iterator();
        while (iterator.hasNext()) {
            String keyname = iterator.next();
            // Uses contains rather than a prefix test, so any key with the word anywhere in it is
            // treated as an experiment.
            if (keyname.contains(ABExperimentData.EXPERIMENT)) {
                savedExpNames.add(keyname);
            }
        }
        String record;
        for (int i = 0; i < savedExpNames.size(); i++) {
            record = preferences.getString(savedExpNames.get(i), "");
            // An empty value ends the loop, so keys that come after it in iteration order are not
            // read.
            if (record == null || record.equals("")) {
                break;
            }
            String[] parts = record.split(" ");
            // A record such as "Experiment RATE_POPUP_TIMING 1 B 12345" yields title
            // RATE_POPUP_TIMING, version "1", option "B" and start 12345. Fewer than five parts
            // throws ArrayIndexOutOfBoundsException, and a non-numeric last part throws
            // NumberFormatException.
            loadedExperiments.add(new ABExperimentData(parts[1], parts[2], parts[3], Long.parseLong(parts[4])));
        }
        return loadedExperiments;
    }

    /**
     * Rebuilds each key from its parsed record and removes it, clearing every entry that loads.
     */
    public static boolean removePreviousExperiments() {
        ArrayList<ABExperimentData> experiments = loadActiveExperiments();
        for (int i = 0; i < experiments.size(); i++) {
            removeExperiment(experiments.get(i));
        }
        return true;
    }

    public static boolean saveExperiment(ABExperimentData experiment) {
        // flush writes the entry out at once rather than waiting for a later flush.
        preferences.putString(experiment.toKey(), experiment.toRecord());
        preferences.flush();
        return true;
    }

    public static boolean removeExperiment(ABExperimentData experiment) {
        preferences.get();
        preferences.remove(experiment.toKey());
        preferences.flush();
        return true;
    }
}
