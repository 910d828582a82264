/*
 * Application object whose only state is proKeySet, an in-memory set that lasts as long as the
 * process.
 */
package com.lorsator.my11circle;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

/**
 * The application. proKeySet holds the link ids of the posts whose GL team is unlocked in this run.
 */
public class appMyAppt extends Application {
    public Set<String> proKeySet = new HashSet<>();
}
