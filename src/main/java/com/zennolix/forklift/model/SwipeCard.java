/*
 * Records one card swipe: the card, the box, forklift and plate identifiers, a nickname, a date
 * and a latitude and longitude pair, all held in plain fields with getters and setters.
 */
package com.zennolix.forklift.model;

public class SwipeCard extends BaseModel {

    private String boxId;
    private String cardId;
    /**
     * Primitive long, so an unset date reads as 0.
     */
    private long date;
    private String forkliftId;
    private String id;
    /**
     * Latitude and longitude are doubles defaulting to 0.0, so a swipe with no position set looks
     * like one at 0,0; no range check limits them.
     */
    private double lati;
    private double longi;
    private String nickname;
    private String plateNumber;

    public String getBoxId() {
        return boxId;
    }

    public String getCardId() {
        return cardId;
    }

    public long getDate() {
        return date;
    }

    public String getForkliftId() {
        return forkliftId;
    }

    public String getId() {
        return id;
    }

    public double getLati() {
        return lati;
    }

    public double getLongi() {
        return longi;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setForkliftId(String forkliftId) {
        this.forkliftId = forkliftId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLati(double lati) {
        this.lati = lati;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
