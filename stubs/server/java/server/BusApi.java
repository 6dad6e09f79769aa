package server;

/** Part of the stand-in server (see StandInServer). */
public class BusApi {

    static void register(StandInServer s) {
    }
}
