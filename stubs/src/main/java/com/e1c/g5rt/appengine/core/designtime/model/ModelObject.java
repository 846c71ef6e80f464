// Stand-in for the platform's generated EMF model code: the base of the design-time model objects and the builder of their EPackages.
package com.e1c.g5rt.appengine.core.designtime.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * A real EObject of a programmatically built EPackage: features live in the dynamic settings, so eGet, eSet,
 * eIsSet and eContainer work; typed getters read them by feature name.
 * An EClass made elsewhere that extends one of these classes is created with its nearest registered
 * super class's implementation (see {@link #create(EClass)}).
 */
public abstract class ModelObject extends DynamicEObjectImpl
{
	private static final Map<EClass, Function<EClass, ? extends EObject>> IMPLEMENTATIONS = new ConcurrentHashMap<>();

	protected ModelObject(EClass eClass)
	{
		super(eClass);
	}

	protected final Object get(String name)
	{
		return eGet(feature(name));
	}

	@SuppressWarnings("unchecked")
	protected final <T> T get(String name, T defaultValue)
	{
		Object value = get(name);
		return value == null ? defaultValue : (T)value;
	}

	@SuppressWarnings("unchecked")
	protected final <T> EList<T> list(String name)
	{
		return (EList<T>)get(name);
	}

	protected final void set(String name, Object value)
	{
		eSet(feature(name), value);
	}

	private EStructuralFeature feature(String name)
	{
		EStructuralFeature feature = eClass().getEStructuralFeature(name);
		if (feature == null)
		{
			throw new IllegalArgumentException("No feature " + name + " in " + eClass().getName());
		}
		return feature;
	}

	/**
	 * Creates an instance of the class with the implementation registered for it or for its nearest super class.
	 */
	public static EObject create(EClass eClass)
	{
		Function<EClass, ? extends EObject> impl = IMPLEMENTATIONS.get(eClass);
		List<EClass> superTypes = eClass.getEAllSuperTypes();
		for (int i = superTypes.size() - 1; impl == null && i >= 0; i--)
		{
			impl = IMPLEMENTATIONS.get(superTypes.get(i));
		}
		if (impl == null || eClass.isAbstract())
		{
			throw new IllegalArgumentException("Cannot create an instance of " + eClass.getName());
		}
		return impl.apply(eClass);
	}

	public static EPackage newPackage(String name, String nsUri)
	{
		EPackage result = EcoreFactory.eINSTANCE.createEPackage();
		result.setName(name);
		result.setNsPrefix(name);
		result.setNsURI(nsUri);
		result.setEFactoryInstance(new EFactoryImpl()
		{
			// Unlike EMF's EFactoryImpl, which rejects a class from another package, this factory
			// creates any non-abstract class that has an implementation registered for itself or
			// for a super class.
			@Override
			public EObject create(EClass eClass)
			{
				return ModelObject.create(eClass);
			}
		});
		return result;
	}

	/**
	 * Adds a class to the package; a null implementation makes it abstract.
	 */
	public static EClass newClass(EPackage ePackage, String name, Class<?> instanceClass,
			Function<EClass, ? extends EObject> impl, EClass... superTypes)
	{
		EClass result = EcoreFactory.eINSTANCE.createEClass();
		result.setName(name);
		result.setInstanceClass(instanceClass);
		result.setAbstract(impl == null);
		result.getESuperTypes().addAll(List.of(superTypes));
		ePackage.getEClassifiers().add(result);
		if (impl != null)
		{
			IMPLEMENTATIONS.put(result, impl);
		}
		return result;
	}

	public static EAttribute attribute(EClass owner, String name, EClassifier type, boolean many)
	{
		EAttribute result = EcoreFactory.eINSTANCE.createEAttribute();
		result.setName(name);
		result.setEType(type);
		if (many)
		{
			result.setUpperBound(ETypedElement.UNBOUNDED_MULTIPLICITY);
			result.setUnique(false);
		}
		owner.getEStructuralFeatures().add(result);
		return result;
	}

	public static EReference containment(EClass owner, String name, EClass type, boolean many)
	{
		EReference result = EcoreFactory.eINSTANCE.createEReference();
		result.setName(name);
		result.setEType(type);
		result.setContainment(true);
		if (many)
		{
			result.setUpperBound(ETypedElement.UNBOUNDED_MULTIPLICITY);
		}
		owner.getEStructuralFeatures().add(result);
		return result;
	}
}
