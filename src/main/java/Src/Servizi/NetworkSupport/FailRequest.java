package Src.Servizi.NetworkSupport;

/**
 * Rappresenta un messaggio che sta effettuando una richiesta di arresto e si è
 * già eliminato dall'anello
 */
public class FailRequest implements Request{
    
}
