package Src.Servizi.NetworkSupport;

/**
 * Rappresenta un messaggio che ha scaturito un inserimento di un nodo
 */
public class InsertRequest implements Request{
    
}
