/*
 * Holds the names of the layers currently open in the game.
 */
package com.lorriria.driverlibrary.bean;

import java.util.List;

/**
 * Data of the game's tagLayerList event: the open layers, kept for JS error logs.
 */
public class TagLayerBean {
    public List<String> layerList;
}
