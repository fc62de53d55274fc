/*
 * Declares a continuous attribute by its name and integer threshold rather than by a value;
 * partitioning sends values <= soglia to the first subset and larger ones to the second.
 */
package Src.Logica;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DescrizioneAttributoContinuo extends Attributo{

	//dato
	private int soglia;
	
	//costruttore
	public DescrizioneAttributoContinuo (String aName, int aSoglia){
		
		nome=aName;
		soglia = aSoglia;
		tipo="continuo";	
	}

	/**
	 * Returns the threshold.
	 */
	public int getSoglia() {return soglia;}
	
	//nessuna rappresentazione XML: restituisce null
	public Element objToXml(Document doc){
		return null;
	}
	
	public String toString(){
		return nome + ":    tipo: Continuo    soglia: "+ soglia;
	}

}
