/*
 * Lazily created singleton that runs the experiment lifecycle in prepareExperiments. It first
 * loads saved assignments. It then creates and persists a new one for each listed title that has
 * none, drops loaded entries whose title is no longer listed, and finally applies every remaining
 * experiment and reports it to analytics. The steps depend on that order: clearing needs the
 * loaded list, and launching must see only listed titles. An exception at any step sends its
 * message to AnalyticsTracker and skips the steps after it.
 */
package com.jalnoza.doodlejewels.controller.monetization.ABFramework;

import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.models.enums.ABTestsTitle;

import java.util.ArrayList;

public class ABTestsFramework {

    private static ABTestsFramework instance;

    /**
     * Only titles listed here get a new assignment when none is saved and survive
     * clearListFromInactives. Dropping a title removes its entry from the working list, though not
     * from storage.
     */
    private ABTestsTitle[] activeExperimentsTitles = {
            ABTestsTitle.SHOP_GEM_BEST_OFFER_SALE_POSITIONS,
            ABTestsTitle.RATE_POPUP_TIMING,
    };

    /**
     * Replaced by the loader's list at the start of loadExperimetnsList.
     */
    private ArrayList<ABExperimentData> experiments = new ArrayList<>();

    private ABTestsFramework() {
    }

    public void prepareExperiments() {
        try {
            // With an empty title list nothing is loaded or applied.
            if (activeExperimentsTitles.length > 0) {
                loadExperimetnsList();
                clearListFromInactives();
                launchExperiments();
            }
        } catch (Exception e) {
            AnalyticsTracker.getInstance().sendException(e.getMessage());
        }
    }

    private void launchExperiments() {
        if (!experiments.isEmpty()) {
            for (int i = 0; i < experiments.size(); i++) {
                ABFactory.run(experiments.get(i));
                AnalyticsTracker.getInstance().sendExperiment(experiments.get(i));
            }
        }
    }

    private void clearListFromInactives() {
        boolean isActive;
        // Walks from the end so removing an entry does not shift the ones still to be checked.
        for (int i = experiments.size() - 1; i >= 0; i--) {
            isActive = false;
            ABExperimentData exp = experiments.get(i);
            for (int j = 0; j < activeExperimentsTitles.length; j++) {
                if (exp.getTitle().equals(activeExperimentsTitles[j].toString())) {
                    isActive = true;
                    break;
                }
            }
            exp.setActive(isActive);
            if (!exp.isActive()) {
                experiments.remove(exp);
            }
        }
    }

    private void loadExperimetnsList() {
        experiments = ABTestsLoader.loadActiveExperiments();
        ArrayList<ABExperimentData> neededExperiments = new ArrayList<>();
        boolean isLoaded;
        for (int i = 0; i < activeExperimentsTitles.length; i++) {
            isLoaded = false;
            for (int j = 0; j < experiments.size(); j++) {
                // Matches on title only, so a saved entry with any version or option counts as
                // loaded.
                if (experiments.get(j).getTitle().equals(activeExperimentsTitles[i].toString())) {
                    isLoaded = true;
                    break;
                }
            }
            if (!isLoaded) {
                ABExperimentData exp = ABFactory.getExperimentFor(activeExperimentsTitles[i]);
                if (exp != null) {
                    // Saved at once so the next launch loads this option instead of drawing a new
                    // one.
                    ABTestsLoader.saveExperiment(exp);
                    neededExperiments.add(exp);
                }
            }
        }
        // New assignments go after the loaded ones, so they are applied last.
        experiments.addAll(neededExperiments);
    }

    public static ABTestsFramework getInstance() {
        if (instance == null) {
            instance = new ABTestsFramework();
        }
        return instance;
    }
}
