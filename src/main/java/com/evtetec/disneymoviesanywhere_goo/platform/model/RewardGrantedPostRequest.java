package com.evtetec.disneymoviesanywhere_goo.platform.model;

import java.util.List;

/**
 * Object representing the POST request body listing the guids of movies
 * the user has been rewarded for.
 *
 */
public class RewardGrantedPostRequest {

    /**
     * Stored as passed, so later changes to the caller's list show up in the request.
     */
    final List<String> guids; //list of movie guids

    public RewardGrantedPostRequest(List<String> guids) {
        this.guids = guids;
    }
}
