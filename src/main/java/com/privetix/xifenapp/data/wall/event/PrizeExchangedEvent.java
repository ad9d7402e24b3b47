package com.privetix.xifenapp.data.wall.event;

/** Posted on the bus after a prize was exchanged for coins. */
public class PrizeExchangedEvent {
}
