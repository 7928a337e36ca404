package board;

/**
 * Where an online board was loaded from; stored inside its OnlineRecord.
 */
public final class BoardSource {
    public String url;
}
