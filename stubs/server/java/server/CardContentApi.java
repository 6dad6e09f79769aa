// Stand-in for the app's web services: the citizen-card service's QR ride code, ride records, news, questions, agreements, service points, application areas.
package server;

/** The citizen-card service's QR ride code, ride records, news, questions, agreements, service points, application areas (see CardApi for the envelope and the shared parts). */
public class CardContentApi {

    static void register(StandInServer s) {
        Store st = s.store;
    }
}
