/*
 * Request carrying no data, used as a plain marker that a Queue can hold.
 */
package Src.Servizi.NetworkSupport;

public class OffLineRequest implements Request
{
	public OffLineRequest()
	{
	}
}
