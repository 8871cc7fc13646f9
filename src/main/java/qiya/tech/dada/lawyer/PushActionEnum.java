package qiya.tech.dada.lawyer;

/**
 * Broadcast actions sent by the push service; the "msg" extra carries the order number.
 */
public enum PushActionEnum {
    STRAT_OERDE,
    NEW_OERDE,
    CANCEL_ALL_OERDE,
    CLOSE_OERDE,
    USER_OERDE;

    /** e.g. "qiya.tech.dada.lawyer.CLOSE_OERDE". */
    public String getAction() {
        return "qiya.tech.dada.lawyer." + name();
    }
}
