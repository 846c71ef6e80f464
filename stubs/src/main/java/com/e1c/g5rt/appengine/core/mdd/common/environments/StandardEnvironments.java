// Stand-in for the platform's standard execution environments; only what this module calls.
package com.e1c.g5rt.appengine.core.mdd.common.environments;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.utils.common.Term;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The standard environments: COMMON (the code shared by all environments, checked once), SERVER and CLIENT.
 */
public final class StandardEnvironments
{
	public static final IEnvironmentType COMMON = new Common();

	public static final EnvironmentClasses.ServerEnvironment SERVER = new Server();

	public static final EnvironmentClasses.ClientEnvironment CLIENT = new Client();

	/**
	 * Every standard environment, in compilation order.
	 */
	public static final List<IEnvironmentType> ALL = ImmutableList.of(COMMON, SERVER, CLIENT);

	private StandardEnvironments()
	{
	}

	// Each environment is a singleton, so identity is its equality.
	private static class Standard implements IEnvironmentType
	{
		private final Term name;

		Standard(Term name)
		{
			this.name = name;
		}

		@Override
		public String id()
		{
			return name.en();
		}

		@Override
		public Term getName()
		{
			return name;
		}

		@Override
		public String toString()
		{
			return id();
		}
	}

	private static final class Common extends Standard implements AnyEnvironment
	{
		Common()
		{
			super(Term.term("Common", "Общее"));
		}
	}

	private static final class Server extends Standard implements EnvironmentClasses.ServerEnvironment
	{
		Server()
		{
			super(Term.term("Server", "Сервер"));
		}
	}

	private static final class Client extends Standard implements EnvironmentClasses.ClientEnvironment
	{
		Client()
		{
			super(Term.term("Client", "Клиент"));
		}
	}
}
