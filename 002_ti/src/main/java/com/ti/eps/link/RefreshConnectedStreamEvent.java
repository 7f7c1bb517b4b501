package com.ti.eps.link;

/*
 * This is an empty class which is used to wake up thread that sleeps on the
 * blocking queue waiting to process the refresh event
 */

public class RefreshConnectedStreamEvent
{

}
