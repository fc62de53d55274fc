/*
 * Marker interface with no methods, the element type that Queue stores.
 */
package Src.Servizi.NetworkSupport;

public interface Request
{
}
