package com.lorradex.reward;

/**
 * A reward request; running it sends the request.
 */
public interface RewardRequest extends Runnable {
}
