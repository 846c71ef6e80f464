/*
 * Identifies what a piece of generated metadata belongs to: a resource, a configuration object, a
 * module, a subsystem, a localization or the whole configuration. These form a closed set of
 * nested subclasses. Each owner renders itself as '#'-separated text through describe(), toString
 * returns that text, and parse turns it back into an owner, so describe and parse must change
 * together. Equality and hashing rest on the wrapped value, which lets owners act as map keys.
 * Every owner except ResourceOwner and ConfigurationOwner is Comparable.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LocalizationInfo;
import com.e1c.g5rt.appengine.core.mdd.common.resources.ResourceInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeCategory;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.google.common.base.Preconditions;

import java.util.Objects;

import java8.util.J8Arrays;
import java8.util.stream.Collectors;

public abstract class MetadataOwner
{
	/**
	 * Private, so only the nested classes here can extend it.
	 */
	private MetadataOwner()
	{
	}
	
	public abstract String describe();
	
	@Override
	public final String toString()
	{
		return describe();
	}
	
	public static final class ResourceOwner extends MetadataOwner
	{
		public ResourceOwner(ResourceInfo resource)
		{
			this.resource = resource;
		}
		
		public ResourceInfo getResource()
		{
			return resource;
		}
		
		@Override
		public String describe()
		{
			// Splits the path on "/" and rejoins it with "#". For example, namespace N with path
			// "a/b.txt" becomes "Resource#N#a#b.txt". parse reverses this by joining every part
			// after the namespace with "/".
			return "Resource#" + resource.getNamespace().asString() + "#" + J8Arrays.stream(resource.getPath().split("/"))
				.collect(Collectors.joining("#"));
		}

		@Override
		public int hashCode()
		{
			return resource.hashCode();
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			ResourceOwner other = (ResourceOwner) obj;
			return resource.equals(other.resource);
		}
		
		private final ResourceInfo resource;
	}
	
	/**
	 * Left non-final so ModuleOwner can extend it. Because equals compares getClass, a ModuleOwner
	 * never equals a ConfigObjectOwner with the same QName.
	 */
	public static class ConfigObjectOwner extends MetadataOwner implements Comparable
	{
		public ConfigObjectOwner(QName name)
		{
			this.name = name;
		}
		
		public QName getQName()
		{
			return name;
		}

		@Override
		public String describe()
		{
			return "CfgObj" + SEPARATOR + name.getNamespace().asString() + SEPARATOR + name.getName();
		}
		
		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}
			ConfigObjectOwner that = (ConfigObjectOwner)o;
			return name.equals(that.name);
		}
		
		@Override
		public int hashCode()
		{
			return Objects.hash(name);
		}
		
		/**
		 * Orders by QName alone. compareTo casts its argument, so comparing with an owner that is
		 * not a ConfigObjectOwner throws ClassCastException.
		 */
		public int compareKey(ConfigObjectOwner that)
		{
			return name.compareTo(that.name);
		}
		
		@Override
		public int compareTo(Object o)
		{
			return compareKey((ConfigObjectOwner)o);
		}
		
		private final QName name;
	}
	
	public static final class SubsystemOwner extends MetadataOwner implements Comparable
	{
		public SubsystemOwner(Namespace namespace)
		{
			this.namespace = namespace;
		}
		
		public Namespace getNamespace()
		{
			return namespace;
		}

		@Override
		public String describe()
		{
			return "Subsystem" + SEPARATOR + namespace.asString();
		}
		
		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}
			SubsystemOwner that = (SubsystemOwner)o;
			return namespace.equals(that.namespace);
		}
		
		@Override
		public int hashCode()
		{
			return Objects.hash(namespace);
		}
		
		public int compareSubsystem(@Nonnull SubsystemOwner that)
		{
			return namespace.compareTo(that.namespace);
		}
		
		@Override
		public int compareTo(@Nonnull Object o)
		{
			// The cast throws ClassCastException for any argument that is not a SubsystemOwner.
			return compareSubsystem((SubsystemOwner)o);
		}
		
		private final Namespace namespace;
	}
	
	public static class LocalizationOwner extends MetadataOwner implements Comparable
	{
		public LocalizationOwner(LocalizationInfo localization)
		{
			this.localization = localization;
		}
		
		public LocalizationInfo getLocalization()
		{
			return localization;
		}

		@Override
		public String describe()
		{
			// Produces four parts (namespace, kind, main term), which is exactly the length that
			// parse checks for "Localization".
			return "Localization" + SEPARATOR + localization.getNamespace().asString() + SEPARATOR
					+ localization.getKind() + SEPARATOR + localization.getMainTerm();
		}
		
		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}
			LocalizationOwner that = (LocalizationOwner) o;
			return localization.equals(that.localization);
		}
		
		@Override
		public int hashCode()
		{
			return Objects.hash(localization);
		}
		
		public int compareLocalization(LocalizationOwner other)
		{
			// Ordering is delegated entirely to LocalizationInfo.compareWith.
			return localization.compareWith(other.localization);
		}
		
		@Override
		public int compareTo(Object o)
		{
			return compareLocalization((LocalizationOwner) o);
		}
		
		private final LocalizationInfo localization;
	}
	
	public static final class ModuleOwner extends ConfigObjectOwner
	{
		public ModuleOwner(QName name)
		{
			super(name);
		}

		/**
		 * Names the module after the category's English QName. The module of namespace N is
		 * therefore keyed by N plus that English name.
		 */
		public static ModuleOwner forModule(Namespace namespace, TypeCategory category)
		{
			QName qName = QName.create(namespace, category.getQNames().enName());
			return new ModuleOwner(qName);
		}
		
		/**
		 * Uses the English form of both the module term and the category name, so the key does not
		 * depend on the language of the source.
		 */
		public static ModuleOwner forModule(NamespaceTerm module, QNames category)
		{
			QName qName = QName.create(module.en(), category.enName());
			return new ModuleOwner(qName);
		}

		@Override
		public String describe()
		{
			return "Module" + SEPARATOR + getQName().getNamespace().asString()
				+ SEPARATOR + getQName().getName();
		}
	}
	
	public static final class ConfigurationOwner extends MetadataOwner
	{
		/**
		 * Singleton with a private constructor. Identity equality and the constant hash 1 are
		 * consistent because INSTANCE is the only object of this class.
		 */
		public static final ConfigurationOwner INSTANCE = new ConfigurationOwner();
		
		private ConfigurationOwner()
		{
		}

		@Override
		public String describe()
		{
			return "Cfg";
		}
		
		@Override
		public int hashCode()
		{
			return 1;
		}
		
		@Override
		public boolean equals(Object obj)
		{
			return obj == this;
		}
	}

	// Restores an owner from the string produced by describe()
	public static MetadataOwner parse(String s)
	{
		// "Cfg" contains no separator, so it is matched before splitting.
		if (s.equals("Cfg"))
		{
			return ConfigurationOwner.INSTANCE;
		}
		// split drops trailing empty strings. For example, "CfgObj#N#" yields only [CfgObj, N], so
		// the length check below fails.
		String[] parts = s.split(SEPARATOR);
		switch (parts[0])
		{
		case "Resource":
		{
			Namespace namespace = Namespace.create(parts[1]);
			// Has no length check: "Resource#N#a#b" gives the parts [Resource, N, a, b] and the
			// path "a/b".
			String filePath = J8Arrays.stream(parts).skip(2).collect(Collectors.joining("/"));
			ResourceInfo resource = new ResourceInfo(namespace, filePath);
			return new ResourceOwner(resource);
		}
		case "CfgObj":
		{
			// A wrong part count fails with IllegalStateException from checkState, whereas an
			// unknown prefix fails with IllegalArgumentException from the default branch.
			Preconditions.checkState(parts.length == 3);
			QName key = QName.create(Namespace.create(parts[1]), parts[2]);
			return new ConfigObjectOwner(key);
		}
		case "Localization":
		{
			Preconditions.checkState(parts.length == 4);
			Namespace namespace = Namespace.create(parts[1]);
			String kind = parts[2];
			String mainTerm = parts[3];
			LocalizationInfo localizationInfo = new LocalizationInfo(namespace, kind, mainTerm);
			return new LocalizationOwner(localizationInfo);
		}
		case "Module":
		{
			Preconditions.checkState(parts.length == 3);
			QName qName = QName.create(Namespace.create(parts[1]), parts[2]);
			return new ModuleOwner(qName);
		}
		case "Subsystem":
		{
			Preconditions.checkState(parts.length == 2);
			Namespace subsystem = Namespace.create(parts[1]);
			return new SubsystemOwner(subsystem);
		}
		// Any unknown prefix ends up here, including an empty first part, such as when s is "".
		default:
			throw new IllegalArgumentException("Wrong md owner " + s);
		}
	}
	
	/**
	 * Passed to String.split as a regular expression. '#' has no special meaning there, so it
	 * matches literally.
	 */
	private static final String SEPARATOR = "#";
}
