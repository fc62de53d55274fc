/*
 * Objects that convert themselves into a DOM Element inside a given Document, and that rebuild an
 * object from an Element through xmlToObj.
 */
package Src.Servizi.ServiziXML.LibreriaDOM;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public interface XMLElement
{
  public Element objToXml(Document xmlDoc);
  public XMLElement xmlToObj(Element el)
  	throws java.io.FileNotFoundException, ParserConfigurationException, java.io.IOException, SAXException;
}
