/*
 * Console helpers: printDictionary prints each jewel type with its float values on one line, and
 * loopsPerformance races a for-each loop against an indexed loop over one million strings.
 */
package com.jalnoza.tests;

import com.badlogic.gdx.utils.PerformanceCounter;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;
import java.util.HashMap;

public class GeneralTests {

    public static void printDictionary(HashMap<JewelType, float[]> map) {
        for (JewelType key : map.keySet()) {
            System.out.println("type : " + key);
            for (int i = 0; i < map.get(key).length; i++) {
                System.out.print(map.get(key)[i] + " ");
            }
            System.out.println();
        }
    }

    public static void loopsPerformance() {
        PerformanceCounter forCounter = new PerformanceCounter("");
        PerformanceCounter forEachCounter= new PerformanceCounter("");

        ArrayList<String> values = new ArrayList<>();
        for(int i = 0;i < 1000000; i++)
            values.add("asfdf");

        int forEachCount = 0;
        // Both loops run in each of 1000 rounds; a round is counted when the indexed loop's
        // measured time is lower.
        for(int i = 0; i < 1000; i++) {
            forEachCounter.reset();
            forEachCounter.start();
            for(String str : values) {
                // No element is null, so nothing prints; the check gives each loop a body that
                // reads every element.
                if(str == null)
                    System.out.println("wow");
            }
            forEachCounter.stop();

            float forEachPerformance = forEachCounter.current;


            forCounter.reset();
            forCounter.start();
            for(int j = 0; j < values.size(); j++) {
                if(values.get(j) == null)
                    System.out.println("wow");
            }
            forCounter.stop();

            if(forCounter.current < forEachPerformance) {
                forEachCount++;
            }
        }

        // Prints the share of rounds won by the indexed loop as a percent: 620 wins give 62.0.
        System.out.println("" + ((float)forEachCount / 1000 * 100));
    }
}
