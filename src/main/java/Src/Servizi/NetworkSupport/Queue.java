/*
 * Named list of Request objects with a priority, where every read also removes what it returns.
 * putInQueue appends at the end, so getFirstRequest gives FIFO order, getRequest takes a given
 * index and getCasualRequest takes a random one.
 */
package Src.Servizi.NetworkSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class Queue implements Serializable
{
	protected ArrayList requestList;
	protected String name;
	protected int priority;

	/**
	 * Priority defaults to 0.
	 */
	public Queue(String nome)
	{
		this(nome, 0);
	}

	public Queue(String nome, int p)
	{
		name = nome;
		priority = p;
		requestList = new ArrayList();
	}

	public String getName()
	{
		return name;
	}

	public int getPriority()
	{
		return priority;
	}

	public Request getRequest(int pos)
	{
		return (Request)requestList.remove(pos);
	}

	public Request getFirstRequest()
	{
		return getRequest(0);
	}

	public Request getCasualRequest()
	{
		Random r = new Random();
		// nextInt needs a positive bound, so on an empty queue this throws
		// IllegalArgumentException rather than returning null.
		int n = r.nextInt(requestList.size());
		return getRequest(n);
	}

	public int getSize()
	{
		return requestList.size();
	}

	public void putInQueue(Request r)
	{
		requestList.add(r);
	}

	/**
	 * Drops all pending requests; the name and priority are kept.
	 */
	public void reset()
	{
		requestList = new ArrayList();
	}
}
