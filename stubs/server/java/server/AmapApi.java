package server;

/** Part of the stand-in server (see StandInServer). */
public class AmapApi {

    static void register(StandInServer s) {
    }
}
