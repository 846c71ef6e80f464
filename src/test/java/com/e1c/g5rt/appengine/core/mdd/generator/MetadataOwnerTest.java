/*
 * Checks that MetadataOwner.describe and MetadataOwner.parse are inverse for every owner kind, and
 * that parse refuses descriptions it can't read.
 */
package com.e1c.g5rt.appengine.core.mdd.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.mdd.common.localization.LocalizationInfo;
import com.e1c.g5rt.appengine.core.mdd.common.resources.ResourceInfo;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;

import java.util.List;

import org.junit.jupiter.api.Test;

class MetadataOwnerTest
{
	private static final Namespace NS = Namespace.create("e1c::demo::Sales");

	@Test
	void parseRestoresEveryKindThatDescribeWrites()
	{
		// One owner of each kind, each built on the same namespace.
		List<MetadataOwner> owners = List.of(MetadataOwner.ConfigurationOwner.INSTANCE,
			new MetadataOwner.ConfigObjectOwner(QName.create(NS, "Orders")),
			new MetadataOwner.ModuleOwner(QName.create(NS, "CommonModule")),
			new MetadataOwner.SubsystemOwner(NS),
			new MetadataOwner.LocalizationOwner(new LocalizationInfo(NS, "ru", "Orders")),
			new MetadataOwner.ResourceOwner(new ResourceInfo(NS, "images/logo.png")));
		for (MetadataOwner owner : owners)
		{
			MetadataOwner parsed = MetadataOwner.parse(owner.describe());
			assertEquals(owner, parsed);
			// The class check ensures parse picks the same kind of owner, not merely one that
			// compares equal.
			assertEquals(owner.getClass(), parsed.getClass());
		}
	}

	@Test
	void malformedDescriptionsAreRefused()
	{
		// An unknown kind prefix gives a different exception than a known kind whose remaining
		// parts don't fit it.
		assertThrows(IllegalArgumentException.class, () -> MetadataOwner.parse("Unknown#x"));
		assertThrows(IllegalStateException.class, () -> MetadataOwner.parse("CfgObj#e1c::demo"));
		assertThrows(IllegalStateException.class, () -> MetadataOwner.parse("Subsystem#a#b"));
	}
}
