package com.zenvivel.shoppingtime.events;

/**
 * Posted when the search form is complete: the query is the API request, the city the name
 * of a place still to be located ("" when the query already holds a position).
 */
public final class SearchEvent {
    private final String query;
    private final String city;

    public SearchEvent(final String query, final String city) {
        this.query = query;
        this.city = city;
    }

    public final String getQuery() {
        return query;
    }

    public final String getCity() {
        return city;
    }
}
