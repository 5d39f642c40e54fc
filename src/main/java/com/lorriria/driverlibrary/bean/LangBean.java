/*
 * Carries the language code the game sends with its set-language event.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's modoSetLang event.
 */
public class LangBean {
    private String language;

    public String getLanguage() {
        return language;
    }
}
