/*
 * Constructs a Dichiarazione with its no-argument constructor, then prints it and the result of
 * getNomeClassi.
 */
package Src.Test;

import Src.Logica.Dichiarazione;
import Src.Servizi.Exception.ElementNotFoundException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class TestDichiarazione
{
	public static void main(String[] args)
	   throws java.io.FileNotFoundException, java.io.IOException, ParserConfigurationException,
      	SAXException, ElementNotFoundException
 	{
 		Dichiarazione d = new Dichiarazione();
 		System.out.println(d);
 		System.out.println(d.getNomeClassi());
	}
}
