package com.jalnoza.doodlejewels.tools;

/**
 * Константы для тегов логирования (для "общих" или временных тегов)
 */
public interface LogTags {
    /**
     * Shared tag names so general and temporary log output can be filtered by one string.
     */
    public static final String ROUTINE = "Routine";
    public static final String Temp = "temp";
}
