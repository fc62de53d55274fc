/*
 * Contract for moving XMLElement objects in and out of an XML document. Loading finds an element
 * by tag name and by the value id of the attribute idAttribute, and saving turns an object into a
 * DOM Element under a tag with an id attribute.
 */
package Src.Servizi.ServiziXML.LibreriaDOM;

import Src.Servizi.Exception.ElementNotFoundException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public interface DOMHandler
{
  XMLElement loadElementFromXML(String tagName, String idAttribute, String id)
  	throws java.io.FileNotFoundException, java.io.IOException, ParserConfigurationException, SAXException, ElementNotFoundException;

  Element saveElementInXML(XMLElement esempio, String tagName, String idAttribute)
  	throws java.io.FileNotFoundException, java.io.IOException, ParserConfigurationException, SAXException;
}
