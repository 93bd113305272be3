package com.branozo.multiplicationtable.utils;

/**
 * One row of the quiz database's data_table: a level of one quiz mode, as DatabaseAccess reads it.
 */
public class LevelModel {

    // All columns are read as strings; complete and running hold "1" or "0".
    String id, level_name, level_no, complete, score, star, running;

    public String getId() {
        return id;
    }

    public String getLevel_no() {
        return level_no;
    }

    public String getComplete() {
        return complete;
    }

    public String getRunning() {
        return running;
    }

    public String getScore() {
        return score;
    }

    public String getStar() {
        return star;
    }
}
