package com.TalraVik.lyg.nfc;

import java.util.ArrayList;

/**
 * What one read of a card produced: the applications the readers added, in order, and the
 * exception that stopped the read, if any.
 */
public class Card {

    private final ArrayList<Application> applications = new ArrayList<Application>(2);

    private Exception readingException;

    public void addApplication(Application app) {
        if (app != null)
            applications.add(app);
    }

    public Application getApplication(int index) {
        return applications.get(index);
    }

    /** No reader recognised anything on this card. */
    public boolean isUnknownCard() {
        return applications.isEmpty();
    }

    public boolean hasReadingException() {
        return readingException != null;
    }

    public void setReadingException(Exception e) {
        readingException = e;
    }

    /**
     * True when application index holds no outcome yet: it is missing or carries no STEP. A reader
     * that found the application but recorded no step (the plain StandardPboc read) leaves it so,
     * and the screen then has nothing from the card to act on.
     */
    public boolean hasRechargeResult(int index) {
        if (index < 0 || index >= applications.size())
            return true;
        return !applications.get(index).hasProperty(SPEC.PROP.STEP);
    }
}
