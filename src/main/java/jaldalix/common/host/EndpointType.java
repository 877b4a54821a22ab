/*
 * Three connection kinds; their order is their parcel value, starting at 0.
 */
package jaldalix.common.host;

/**
 * How a ProxyEndpoint is reached. Parcels carry the ordinal, so constants are only ever appended.
 */
public enum EndpointType {
    DIRECT, HTTP, SOCKS
}
