/*
 * Holds the name and id of the game's current module.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's tagModule event: the module the player is in, kept for JS error logs.
 */
public class TagModuleBean {
    public String moduleName;
    public String moduleId;
}
