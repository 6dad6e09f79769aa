// Stand-in for AMap search SDK (com.amap.api.services.core.SuggestionCity): a city proposed when a search found nothing.
package com.amap.api.services.core;

/** The stand-in service proposes no cities, so no result holds one of these. */
public class SuggestionCity {
}
