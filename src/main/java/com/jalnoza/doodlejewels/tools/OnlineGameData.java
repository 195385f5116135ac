package com.jalnoza.doodlejewels.tools;

/**
 * Структура данных для обмена по онлайн игре
 */
public class OnlineGameData {
    // В данном случае не будет использоваться сеттер/геттер
    public int	id;			// идентификатор посылки
    /**
     * Public fields without accessors, per the comment above.
     */
    public String name;		// имя юзера
    public int    x;        // координата
    public int    y;        // координата
    public int    hp;
    public int state;		// передача статуса юзера (проигрывает,победил...)

    public int item;
}
