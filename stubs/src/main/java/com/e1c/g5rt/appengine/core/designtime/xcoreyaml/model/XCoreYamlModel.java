// Stand-in for the platform's XCore YAML EPackage (values read from YAML); only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.xcoreyaml.model;

import static com.e1c.g5rt.appengine.core.designtime.model.ModelObject.attribute;
import static com.e1c.g5rt.appengine.core.designtime.model.ModelObject.newClass;

import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5rt.appengine.core.designtime.model.ModelObject;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * The package "xcoreyaml" with its classes and features; objects are made with {@link #create(EClass)}
 * (or the package's factory) and filled with eSet.
 */
public final class XCoreYamlModel
{
	private static final EDataType JAVA = EcorePackage.Literals.EJAVA_OBJECT;
	private static final EDataType STRING = EcorePackage.Literals.ESTRING;

	public static final EPackage PACKAGE = ModelObject.newPackage("xcoreyaml", "http://e1c.com/g5rt/designtime/xcoreyaml");

	public static final EClass YAML_MODEL_ELEMENT = newClass(PACKAGE, "YamlModelElement", YamlModelElement.class, null);
	public static final EAttribute YAML_MODEL_ELEMENT__G5_TYPE = attribute(YAML_MODEL_ELEMENT, "g5Type", JAVA, false);

	public static final EClass EXPRESSION_VALUE = newClass(PACKAGE, "ExpressionValue", ExpressionValue.class,
			ExpressionImpl::new);
	public static final EAttribute EXPRESSION_VALUE__VALUE = attribute(EXPRESSION_VALUE, "value", JAVA, false);

	public static final EClass BINDING_VALUE = newClass(PACKAGE, "BindingValue", BindingValue.class, BindingImpl::new);
	public static final EAttribute BINDING_VALUE__EXPRESSION = attribute(BINDING_VALUE, "expression", STRING, false);

	public static final EClass BINDABLE_VALUE = newClass(PACKAGE, "BindableValue", BindableValue.class, BindableImpl::new);
	public static final EAttribute BINDABLE_VALUE__BINDING_EXPRESSION = attribute(BINDABLE_VALUE, "bindingExpression",
			STRING, false);
	public static final EAttribute BINDABLE_VALUE__VALUE = attribute(BINDABLE_VALUE, "value", JAVA, false);

	public static final EClass YAML_STRUCTURE_MODEL = newClass(PACKAGE, "YamlStructureModel", YamlStructureModel.class,
			StructureImpl::new);
	public static final EAttribute YAML_STRUCTURE_MODEL__STRUCTURAL_TYPE = attribute(YAML_STRUCTURE_MODEL,
			"structuralType", JAVA, false);
	public static final EAttribute YAML_STRUCTURE_MODEL__MAPPING = attribute(YAML_STRUCTURE_MODEL, "mapping", JAVA, false);
	public static final EAttribute YAML_STRUCTURE_MODEL__SOURCE = attribute(YAML_STRUCTURE_MODEL, "source", JAVA, false);
	public static final EAttribute YAML_STRUCTURE_MODEL__ROOT_KEY = attribute(YAML_STRUCTURE_MODEL, "rootKey", STRING,
			false);
	public static final EAttribute YAML_STRUCTURE_MODEL__QNAMES = attribute(YAML_STRUCTURE_MODEL, "qNames", JAVA, false);
	public static final EAttribute YAML_STRUCTURE_MODEL__SETTINGS = attribute(YAML_STRUCTURE_MODEL, "settings", JAVA,
			false);

	public static EObject create(EClass eClass)
	{
		return ModelObject.create(eClass);
	}

	private static final class ExpressionImpl extends ModelObject implements ExpressionValue
	{
		ExpressionImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public Object getValue()
		{
			return get("value");
		}
	}

	private static final class BindingImpl extends ModelObject implements BindingValue
	{
		BindingImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public String getExpression()
		{
			return (String)get("expression");
		}
	}

	private static final class BindableImpl extends ModelObject implements BindableValue
	{
		BindableImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public boolean isBinding()
		{
			return getBindingExpression() != null;
		}

		@Override
		public String getBindingExpression()
		{
			return (String)get("bindingExpression");
		}

		@Override
		public Object getValue()
		{
			return get("value");
		}
	}

	private static final class StructureImpl extends ModelObject implements YamlStructureModel
	{
		StructureImpl(EClass eClass)
		{
			super(eClass);
		}

		@Override
		public IG5StructuralType getStructuralType()
		{
			return (IG5StructuralType)get("structuralType");
		}

		@Override
		public EObject getMapping()
		{
			return (EObject)get("mapping");
		}

		@Override
		public SourceFile getSource()
		{
			return (SourceFile)get("source");
		}

		@Override
		public String getRootKey()
		{
			return (String)get("rootKey");
		}

		@Override
		public QNames getQNames()
		{
			return (QNames)get("qNames");
		}

		@Override
		public Map<String, String> getSettings()
		{
			return get("settings", Map.of());
		}
	}

	private XCoreYamlModel()
	{
	}
}
