package Src.Logica;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

 //Classe utilizzata per descrivere un particolare
 //attributo discreto e i suoi possibili valori

public class DescrizioneAttributoDiscreto extends Attributo{
	
	//contiene i possibili valori dell'attributo
	private ArrayList valori;

	//costruttore(dato il nome dell'attributo e i possibili valori ne crea uno nuovo)
	public DescrizioneAttributoDiscreto (String aName,ArrayList possibiliValori){

		// The list is copied, so later changes to the caller's list do not alter the declared
		// values.
		valori= new ArrayList(possibiliValori);
		nome=aName;
		tipo="discreto";

	}
	
	//getter(restituisce il numero dei possibili valori)
	public int getNumValori(){ return valori.size();	}

	public String getValore(int i){return (String)valori.get(i);}
	
	/**
	 * Returns a copy, so callers cannot change the declared values through it. The order is kept,
	 * and partition indices rely on that order.
	 */
	public ArrayList getValori(){return new ArrayList (valori);}

	
	/**
	 * Compares with equals, so matching is exact and case-sensitive.
	 */
	public boolean checkValue(String valore){
		//Verifica se il valore specificato e presente tra i valori
		//Return: TRUE se e' presente, altrimenti FALSE

		for (int i=0; i<valori.size(); i++){
		
			if (((String)valori.get(i)).equals(valore))
				return true;
		
		}

		return false;
	
	}
	
	//Return: null
	public Element objToXml(Document d){

		return null;
	
	}

	public String toString(){
		String retValue = "";
		retValue=retValue + nome;
		retValue=retValue + ":    tipo: Discreto";
		retValue=retValue+"   valori: ";
		for (int i = 0; i < valori.size(); i++)
			retValue=retValue+ getValore(i) + " ";
		return retValue;
	}

}
