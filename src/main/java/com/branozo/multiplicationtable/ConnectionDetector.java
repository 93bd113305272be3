package com.branozo.multiplicationtable;

/**
 * Network state helper. LevelActivity, ScoreActivity and math_QuizActivity keep a field of this
 * type and call none of its members.
 */
public class ConnectionDetector {
}
