/*
 * Read-only record of one stored card: user and session strings, card identifiers, hash, first six
 * and last four digits, card type, default flag and card info. Some getter names differ from their
 * field names (typecard, default_card, card_id, cardinfo).
 */
package com.elmenix.xpress.model.middle;

public class CreditCardModel {

    private String userID;

    private String session;

    private String CCID;

    private String ccHash;

    private String lastFour;

    private String firstSix;

    private String typecard;

    private boolean default_card;

    private String card_id;

    private String cardinfo;


    public String getCardId() {
        return card_id;
    }

    public String getUserID() {
        return userID;
    }

    public String getSession() {
        return session;
    }

    public String getCCID() {
        return CCID;
    }

    public String getCcHash() {
        return ccHash;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getFirstSix() {
        return firstSix;
    }

    public String getTypeCard() {
        return typecard;
    }

    public boolean isDefaultCard() {
        return default_card;
    }

    public String getCardInfo() {
        return cardinfo;
    }

}
