// Plain stand-in for the host's design-time SPI: the one model package its element plug-ins contribute.
package com.e1c.g5rt.appengine.core.host;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.bsl.compiletime.spi.EventHandlers;
import com.e1c.g5rt.appengine.core.designtime.model.ModelObject;
import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage.Literals;
import com.e1c.g5rt.appengine.core.designtime.model.NativeModelObject;
import com.e1c.g5rt.appengine.core.designtime.spi.DesignTimeSpi;
import com.e1c.g5rt.appengine.core.mdd.generator.HandlerMethodResolver;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.xbsl.api.ICompileTimeMetaMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * The package "demo": the element type Catalog, a model root with one handler reference per event; each reference
 * carries the handler's signature (English and Russian) that the handler check resolves.
 */
public final class HostDesignTimeSpi
{
	public static final HostDesignTimeSpi INSTANCE = new HostDesignTimeSpi();

	private final EPackage ePackage = ModelObject.newPackage("demo", "http://e1c.com/g5rt/host/demo");

	private HostDesignTimeSpi()
	{
		EClass catalog = EcoreFactory.eINSTANCE.createEClass();
		catalog.setName("Catalog");
		catalog.getESuperTypes().add(Literals.MODEL_ROOT);
		ePackage.getEClassifiers().add(catalog);
		event(catalog, "OnWrite", "OnWrite(isNew: Boolean)", "ПриЗаписи(ЭтоНовый: Булево)");
		event(catalog, "OnDelete", "OnDelete()", "ПриУдалении()");
	}

	private static void event(EClass owner, String name, String signature, String signatureRu)
	{
		EReference reference = ModelObject.containment(owner, name, Literals.HANDLER, false);
		EAnnotation info = EcoreFactory.eINSTANCE.createEAnnotation();
		info.setSource(HandlerMethodResolver.HANDLER_INFO_NS);
		info.getDetails().put("en", signature);
		info.getDetails().put("ru", signatureRu);
		reference.getEAnnotations().add(info);
	}

	public EPackage getPackage()
	{
		return ePackage;
	}

	/**
	 * The class of an element type, or null when the package has none of that name.
	 */
	@Nullable
	public EClass findClass(String type)
	{
		EClassifier classifier = ePackage.getEClassifier(type);
		return classifier instanceof EClass ? (EClass)classifier : null;
	}

	/**
	 * The events of an element of the package's classes as the handler methods its module implements (read from
	 * the events' signatures), or null for an element of another class.
	 */
	@Nullable
	public EventHandlers.Info handlers(NativeModelObject element, IG5Type owner, HandlerMethodResolver resolver)
	{
		if (element.eClass().getEPackage() != ePackage)
		{
			return null;
		}
		List<ICompileTimeMetaMethod> methods = new ArrayList<>();
		for (EReference event : element.eClass().getEAllReferences())
		{
			ICompileTimeMetaMethod method = resolver.resolveHandlerMethod(element, owner, null, event, element);
			if (method != null)
			{
				methods.add(method);
			}
		}
		return new EventHandlers.Info(methods, true);
	}

	/**
	 * The package's SPI entry with the classes of the project's elements by their names.
	 */
	public DesignTimeSpi.SpiEntry entry(Map<QName, ? extends Set<EClass>> objectClasses)
	{
		return new DesignTimeSpi.SpiEntry(ePackage, objectClasses, false);
	}
}
