/*
 * Carries the spoken outcome of a place search as its raw text, which getReply returns and
 * toSpeech speaks with U replaced and a full stop added; getSpeakText always returns null.
 */
package com.prirevan.gooddriver.speech.recognizer.result;

import com.prirevan.gooddriver.speech.task.PlayTask;

public class PlaceSearchResult extends InvalidResult {

    private boolean notFound;

    private PlaceSearchResult(String rawText, boolean notFound) {
        super(rawText, 2);
        this.notFound = notFound;
    }


    /**
     * A positive remaining count builds a found message with notFound set to false; a count of 0
     * or less builds a not-found message with notFound set to true. A null search string throws
     * before either message is built.
     */
    public static PlaceSearchResult ofSearchResult(String searchString, int remaining) {
        if (searchString == null) {
            throw new NullPointerException("address is null");
        }
        if (remaining > 0) {
            return new PlaceSearchResult("小U找到" + remaining + "个“" + searchString + "”的相关地点，请确认", false);
        }
        return new PlaceSearchResult("找不到“" + searchString + "”的相关地点", true);
    }

    public static PlaceSearchResult ofNotFound(String text) {
        return new PlaceSearchResult(text, true);
    }

    @Override
    public final String getReply() {
        return getRawText();
    }

    @Override
    public final PlayTask toSpeech() {
        String reply = getReply();
        return reply == null ? null : PlayTask.createUrgentText(reply.replace('U', '优') + "。");
    }


    @Override
    public final String getSpeakText() {
        return null;
    }

    public final boolean isNotFound() {
        return notFound;
    }

}
