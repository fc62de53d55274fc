package Src.Logica;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base comune degli attributi di un'istanza e delle loro descrizioni nella Dichiarazione.
 * E' serializzabile perché istanze e dichiarazioni viaggiano nei messaggi dell'anello.
 */
public abstract class Attributo implements Serializable {

	//nome dell'attributo
	protected String nome;
	//"discreto" o "continuo"
	protected String tipo;

	public String getNome(){
		return nome;
	}

	public String getTipo(){
		return tipo;
	}

	/**
	 * Build the element with doc so it can be appended to that same document; the caller does the
	 * appending.
	 */
	public abstract Element objToXml(Document doc);
}
