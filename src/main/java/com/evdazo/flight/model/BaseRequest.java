/*
 * Empty common supertype for the request beans; it has no fields, so Serializable subclasses
 * rebuild through its implicit no-arg constructor.
 */
package com.evdazo.flight.model;

public class BaseRequest {

}
