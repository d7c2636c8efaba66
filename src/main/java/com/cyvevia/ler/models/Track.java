/*
 * Defines an ActiveAndroid model stored in the "Track" table, one row per track, holding its name,
 * elapsed time as both text and milliseconds, distance in meters, top speed, altitude extremes,
 * and point and pin data as strings.
 */
package com.cyvevia.ler.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Track")
public class Track extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "timeElapsed")
    public String timeElapsed;

    @Column(name = "elapsedTimeInMilliSeconds")
    public long elapsedTimeInMilliSeconds;

    @Column(name = "distanceInMeters")
    public double distanceInMeters;

    @Column(name = "maxSpeed")
    public double maxSpeed;

    @Column(name = "maxAltitude")
    public double maxAltitude;

    @Column(name = "minAltitude")
    public double minAltitude;

    @Column(name = "arrPoints")
    public String arrPoints;

    @Column(name = "arrPins")
    public String arrPins;
}
