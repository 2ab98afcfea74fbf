// Stands in for the maker's SDK connectivity event type (com.yz.core.event.ConnectivityEvent).
package com.yz.core.event;

public class ConnectivityEvent {
}
