/*
 * Request holding a single Esempio, which getContent returns unchanged.
 */
package Src.Servizi.NetworkSupport;

import Src.Logica.Esempio;

public class UpdateRequest implements Request
{
	Esempio es;

	public UpdateRequest(Esempio es)
	{
		this.es = es;
	}

	public Esempio getContent()
	{
		return es;
	}
}
