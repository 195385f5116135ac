package com.jalnoza.tests;

/**
 * Only holds a test count that nothing here reads.
 */
public class Optimization {
    private int tests = 1000; // количество тестов
}
