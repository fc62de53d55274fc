/*
 * Holds one named string value, tagged "discreto"; partitioning matches it by equals against the
 * declared possible values, so an unlisted value joins no subset.
 */
package Src.Logica;

import Src.Servizi.ServiziXML.LibreriaDOM.LibreriaDOM;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttributoDiscreto extends Attributo {
	
	
	private String value;

	public AttributoDiscreto (String aName, String aValue){
		
		nome=aName;
		value=aValue;
		tipo="discreto";

	}
	
	//getter
	public String getValue (){
	
		return value;

	}

	public Element objToXml(Document doc){
		return LibreriaDOM.createTextElement(doc,nome, value, false);
	}
}
