// Stand-in for AMap search SDK (com.amap.api.services.help.InputtipsQuery): the text to suggest places for.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }

    /** The stand-in service holds one city's places only, so limiting tips to the city changes nothing. */
    public void setCityLimit(boolean cityLimit) {
    }
}
