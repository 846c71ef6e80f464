/*
 * Checks a set of model attributes for name problems and type problems, and checks them against
 * contract properties, keeping only the attributes that pass. Callers first register attributes,
 * contract properties and options through the chained add and set methods, then call
 * validatedAttrs once. validatedAttrs indexes the contract attributes by their English and Russian
 * names and groups the added attributes by lower-cased full name. It reports contract properties
 * that no attribute implements. Then, for each attribute, it checks the name, resolves the types
 * and compares them with the matching contract attribute. Every problem goes to
 * services.getDiagnostics(), and each attribute that passes comes back as a ValidatedAttr.
 */
package com.e1c.g5rt.appengine.core.mdd.generator.validation;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.designtime.model.DesignElementModel;
import com.e1c.g5rt.appengine.core.designtime.model.ModelAttribute;
import com.e1c.g5rt.appengine.core.designtime.model.ModelPackage;
import com.e1c.g5rt.appengine.core.designtime.model.ModelProperty;
import com.e1c.g5rt.appengine.core.designtime.model.NamedModelElement;
import com.e1c.g5rt.appengine.core.designtime.model.utils.DesigntimeModelUtils;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.ProjectYamlUtils;
import com.e1c.g5rt.appengine.core.designtime.validation.DesigntimeValidators;
import com.e1c.g5rt.appengine.core.mdd.generator.IMessageList;
import com.e1c.g5rt.appengine.core.mdd.generator.services.MddGeneratorServices;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.collections.ArrayG5Type;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.G5Strings;
import com.e1c.g5rt.utils.common.Term;
import com.e1c.g5rt.utils.common.collections.Pair;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import java8.util.Maps;
import java8.util.function.Predicate;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * ATTR is the attribute kind being validated. Options set after validatedAttrs has run have no
 * effect on its result, because it reads them during that call.
 */
public class AttributeValidator<ATTR extends ModelAttribute> {

  /**
   * Term "Type" / "Тип".
   */
  private static final Term typeTerm = Term.term("Type", "Тип");

  /**
   * Returns a one-element list, meant for passing as excludedTerms. checkAttrName then rejects any
   * attribute whose English name equals "Type" or whose Russian name equals "Тип", ignoring case.
   */
  public static List<Term> typeTerms() {
    return Collections.singletonList(typeTerm);
  }

  /**
   * Message factories used when reporting problems with an attribute.
   */
  public static abstract class ValidationMessages {
    /**
     * The feature that a missing-type report is attached to, and that resolveTypes passes to
     * ProjectYamlUtils.hasValue and EnvironmentAvailability; defaultMessages uses ATTRIBUTE__TYPE.
     */
    public final EStructuralFeature feature;
    public ValidationMessages(EStructuralFeature feature) {
      this.feature = feature;
    }

    public abstract String notUniqueMessage(String name);
    public abstract String notUniqueIgnoreCaseMessage(String name, String otherNames);
    public abstract String forbiddenNameMessage(String name);

    /**
     * These three contract messages throw UnsupportedOperationException unless overridden.
     * validatedAttrs calls them only when an attribute matches a contract attribute, so messages
     * used with contract properties must override them.
     */
    public String typeMismatchMessage(String name, String type, String contractName,
                                      String contractType) {
      throw new UnsupportedOperationException();
    }

    public String readOnlyFlagMessage(String name, String contractName) {
      throw new UnsupportedOperationException();
    }

    public String implementsTwoPropsMessage(String name, String contractName,
                                            String otherContractNames) {
      throw new UnsupportedOperationException();
    }
  }

  protected final MddGeneratorServices services;
  protected final Collection<? extends IEnvironmentType> environmentTypes;
  /**
   * Kept in insertion order. Order matters, because in a group of attributes with the same name
   * only the first one added stays valid.
   */
  protected final List<Pair<? extends ATTR, ValidationMessages>> attrs = new ArrayList<>();
  /**
   * Each pair is a contract property and one attribute that describes it. The same property can
   * appear in several pairs, one per attribute, when added through addProperties.
   */
  protected final List<Pair<ModelProperty, ModelAttribute>> properties = new ArrayList<>();
  /**
   * Matched against both the English and the Russian QName of each contract attribute. A hit on
   * either one skips that contract attribute entirely.
   */
  protected final Set<QName> excludedNames = new HashSet<>();
  /**
   * When null, every attribute without a type gets a missing-type report; otherwise only
   * attributes the predicate accepts do.
   */
  protected Predicate<ATTR> filter = null;
  /**
   * When null, checkAttrName never uses the namespace tie-break for duplicate names.
   */
  protected NamespaceTerm namespace = null;
  /**
   * Gates only the missing-property report in checkMissingProperties. Type and multiplicity checks
   * against matching contract attributes still run when this is false.
   */
  protected boolean contractCheckEnabled = true;
  /**
   * May be null, in which case no name is rejected as forbidden.
   */
  protected Collection<Term> excludedTerms;

  /**
   * Constructs the validator for a single environment type.
   *
   * @param excludedTerms forbidden names, see {@link #typeTerms()}.
   */
  public AttributeValidator(MddGeneratorServices services,
                            IEnvironmentType environmentType, Collection<Term> excludedTerms) {
    // Wraps the single type in a one-element set, so both constructors work on a collection.
    this(services, Collections.singleton(environmentType), excludedTerms);
  }

  /**
   * Constructs the validator for a collection of environment types.
   */
  public AttributeValidator(MddGeneratorServices services,
                            Collection<? extends IEnvironmentType> environmentTypes,
                            Collection<Term> excludedTerms) {
    this.services = services;
    this.environmentTypes = environmentTypes;
    this.excludedTerms = excludedTerms;
  }

  public void disableContractCheck() {
    contractCheckEnabled = false;
  }

  public void setFilter(Predicate<ATTR> filter) {
    this.filter = filter;
  }

  public void setNamespace(NamespaceTerm namespace) {
    this.namespace = namespace;
  }

  /**
   * Adds an attribute with the default messages. The attribute is later matched against
   * {@code excludedTerms} (if provided in the constructor) and against the contract properties,
   * and its types are resolved. All valid attributes are available from {@link #validatedAttrs()}.
   */
  public final AttributeValidator<ATTR> addAttrDefault(ATTR attr) {
    // The default messages attach missing-type reports to ATTRIBUTE__TYPE.
    return addAttr(attr, defaultMessages);
  }

  /**
   * Version of {@link #addAttrDefault(ModelAttribute)} for specific error messages.
   */
  public final AttributeValidator<ATTR> addAttr(ATTR attr, ValidationMessages messages) {
    attrs.add(new Pair<>(attr, messages));
    return this;
  }

  /**
   * Adds a contract property together with the attribute that describes it.
   */
  public final AttributeValidator<ATTR> addProperty(ModelProperty property, ModelAttribute attr) {
    properties.add(new Pair<>(property, attr));
    return this;
  }

  /**
   * Version of {@link #addProperty(ModelProperty, ModelAttribute)} for multiple properties.
   */
  public final AttributeValidator<ATTR> addProperties(Map<? extends ModelProperty, ? extends List<? extends ModelAttribute>> properties) {
    for (Map.Entry<? extends ModelProperty, ? extends List<? extends ModelAttribute>> entry : properties.entrySet()) {
      for (ModelAttribute attr : entry.getValue()) {
        // Each attribute in the list becomes its own pair with the same property. A property
        // described by two attributes is therefore looked up under both attributes' names.
        this.properties.add(new Pair<>(entry.getKey(), attr));
      }
    }
    return this;
  }

  /**
   * Adds names of contract properties that are skipped during the contract check.
   */
  public final AttributeValidator<ATTR> addExcludedNames(Collection<QName> names) {
    this.excludedNames.addAll(names);
    return this;
  }

  /**
   * Adds a collection of attributes using {@link #addAttr(ModelAttribute, ValidationMessages)}.
   */
  public final AttributeValidator<ATTR> addAttrs(Collection<? extends ATTR> attrs,
                                                 ValidationMessages defaultMessages) {
    for (ATTR attr : attrs) {
      addAttr(attr, defaultMessages);
    }
    return this;
  }

  /**
   * Validates the added attributes and produces the output structure with all valid attributes
   * and their types.
   */
  public final Collection<ValidatedAttr<ATTR>> validatedAttrs() {
    List<ValidatedAttr<ATTR>> result = new ArrayList<>(attrs.size());

    // Keys are simple English and Russian names of the contract attributes. If two contract
    // attributes share a name, the later one overwrites the earlier.
    Map<String, ModelAttribute> contractExemptAttributes = new HashMap<>();
    // Reverse lookup from a contract attribute to its property, used as the report location when
    // the implementing attribute is exempt.
    Map<ModelAttribute, ModelProperty> contractExemptProperties =
        new HashMap<>(properties.size());
    for (Pair<ModelProperty, ModelAttribute> pair : properties) {
      ModelAttribute attr = pair.getSecond();
      // Contract attributes without a name cannot be matched by name, so they are left out of both
      // maps.
      if (Strings.isNullOrEmpty(((NamedModelElement) attr).getName())) {
        continue;
      }
      QName qName = attr.getQNames().en();
      QName ruName = attr.getQNames().ru();
      if (excludedNames.contains(qName)
          || excludedNames.contains(ruName)) {
        continue;
      }
      contractExemptProperties.put(attr, pair.getFirst());
      String englishName = attr.getQNames().enName();
      String russianName = attr.getQNames().ruName();
      contractExemptAttributes.put(englishName, attr);
      // When the English and Russian names are equal, only one entry is stored.
      if (!englishName.equals(russianName)) {
        contractExemptAttributes.put(russianName, attr);
      }
    }

    // Grouping is done before the loop, so each uniqueness check sees every added attribute,
    // including ones added after it.
    Map<String, List<ATTR>> attrsByName = groupByName(attrs);

    // Runs once, before the per-attribute checks, and does not affect which attributes are
    // returned.
    checkMissingProperties();

    for (Pair<? extends ATTR, ValidationMessages> pair : attrs) {
      ATTR attr = pair.getFirst();
      ValidationMessages messages = pair.getSecond();

      // The && skips checkAttrName when the name feature check fails, so no second report is made
      // for the same attribute.
      boolean attrValid = checkNameSet(attr);
      attrValid = attrValid && checkAttrName(attr, messages, attrsByName);

      if (attrValid) {
        DesignElementModel designElementModel = DesigntimeModelUtils.toDesignElement(attr);
        Namespace namespace = designElementModel.getNamespaceTerm().en();
        // The context is built from the English namespace of the attribute's own design element,
        // so each attribute's types resolve in its own namespace.
        INamespaceContext namespaceContext =
            services.getDesigntimeProvider().getNamespaceContext(namespace, designElementModel);
        // Never null here; an attribute without a type gets an empty set, after a report when the
        // filter and the YAML source allow it.
        G5TypeSet types = resolveTypes(attr, messages, namespaceContext);
        // The English name is tried first and the Russian name is the fallback.
        ModelAttribute contractAttr = contractExemptAttributes.get(attr.getQNames().enName());
        if (contractAttr == null) {
          contractAttr = contractExemptAttributes.get(attr.getQNames().ruName());
        } else {
          // When the English name matches, the Russian name is also looked up. If it maps to a
          // different contract attribute, a CNT-005 warning names both, and validation goes on
          // against the English match. For example, an attribute "Code"/"Код" where contract A is
          // "Code" and contract B is "Код" is checked against A only.
          String englishName = attr.getQNames().enName();
          String russianName = attr.getQNames().ruName();
          if (!englishName.equals(russianName)) {
            ModelAttribute contractAttrRu = contractExemptAttributes.get(attr.getQNames().ruName());
            if (contractAttrRu != null && contractAttrRu != contractAttr) {
              DesignElementModel elem = DesigntimeModelUtils.toDesignElement(contractAttr);
              services.getDiagnostics().reportWarning(attr,
                  messages.implementsTwoPropsMessage(
                      attr.getQNames().getName(services.getLanguage()),
                      elem.getQNames().getFullName(services.getLanguage()),
                      contractAttr.getQNames().enName() + "," + contractAttrRu.getQNames().ruName()
                  ),
                  "CNT-005"
              );
            }
          }
        }
        boolean matchesContract = false;
        if (contractAttr != null) {
          // A contract attribute without a type set is compared as if its set were empty.
          G5TypeSet contractTypes = contractAttr.getTypeSet() == null
              ? G5TypeSet.emptyTypeSet()
              : contractAttr.getTypeSet();

          // True when any resolved type's spec is the array type itself.
          boolean containsArray = StreamSupport.stream(types).anyMatch(new Predicate<IG5Type>() {
            @Override
            public boolean test(IG5Type given) {
              return given.getSpec() == ArrayG5Type.INSTANCE;
            }
          });

          // A multiple attribute or an array type cannot implement a single-valued property
          if (!contractAttr.isMultiple() && (attr.isMultiple() || containsArray)) {
            DesignElementModel elem = DesigntimeModelUtils.toDesignElement(contractAttr);
            // An exempt attribute is reported on the contract property it implements rather than
            // on itself.
            EObject location = attr.isExempt()
                ? contractExemptProperties.get(contractAttr) : attr;

            services.getDiagnostics().report(location,
                messages.readOnlyFlagMessage(
                    attr.getQNames().getName(services.getLanguage()),
                    elem.getQNames().getFullName(services.getLanguage())
                ),
                "CNT-006");
            attrValid = false;
          }

          // Validate if the type is compatible with the contract
          boolean typeMismatch;
          // A multiple contract attribute accepts any types its own set can hold. A single-valued
          // one needs exact set equality, so a contract typed {String} rejects an attribute typed
          // {String, Number}.
          if (contractAttr.isMultiple()) {
            typeMismatch = !IG5Type.canHoldValue(contractTypes, types);
          } else {
            typeMismatch = !types.equals(contractTypes);
          }
          if (typeMismatch) {
            DesignElementModel elem = DesigntimeModelUtils.toDesignElement(contractAttr);
            EObject location = attr.isExempt()
                ? contractExemptProperties.get(contractAttr) : attr;

            services.getDiagnostics().report(location,
                messages.typeMismatchMessage(
                      attr.getQNames().getName(services.getLanguage()),
                      types.toString(),
                      elem.getQNames().getFullName(services.getLanguage()),
                      contractTypes.toString()
                ),
                "CNT-007");
            attrValid = false;
          }
          // True only when a contract attribute was found and neither check failed. Both checks
          // can fail and report for the same attribute.
          matchesContract = attrValid;
        }

        // Attributes that match no contract are still returned, with matchesContract false;
        // attributes that fail a contract check are dropped.
        if (attrValid) {
          result.add(new ValidatedAttr<>(attr, messages, types, matchesContract));
        }
      }
    }

    return result;
  }

  /**
   * Reports contract properties that no added attribute implements, unless the contract check is
   * disabled.
   */
  private void checkMissingProperties() {
    // Nothing is reported when there are no contract properties or when disableContractCheck was
    // called.
    if (properties.isEmpty() || !contractCheckEnabled) { return; }

    Map<String, ModelAttribute> existingAttrsMap = new HashMap<>();
    Iterator<Pair<? extends ATTR, ValidationMessages>> it = attrs.iterator();
    while (it.hasNext()) {
      Pair<? extends ATTR, ValidationMessages> pair = it.next();
      ModelAttribute attr = pair.getFirst();

      // Unnamed non-exempt attributes are skipped, but exempt attributes are indexed even without
      // a name.
      if (!attr.isExempt() && Strings.isNullOrEmpty(((NamedModelElement) attr).getName())) {
        continue;
      }

      String englishName = attr.getQNames().enName();
      String russianName = attr.getQNames().ruName();
      // English and Russian names share one map, so a property matches if either of its names
      // equals either name of some added attribute.
      existingAttrsMap.put(englishName, attr);
      if (!englishName.equals(russianName)) {
        existingAttrsMap.put(russianName, attr);
      }
    }

    Iterator<Pair<ModelProperty, ModelAttribute>> propertyIterator =
        properties.iterator();
    while (propertyIterator.hasNext()) {
      Pair<ModelProperty, ModelAttribute> pair = propertyIterator.next();
      ModelAttribute attr = pair.getSecond();

      if (Strings.isNullOrEmpty(((NamedModelElement) attr).getName())) {
        continue;
      }

      QName qName = attr.getQNames().en();
      QName ruName = attr.getQNames().ru();
      // The same excluded-name filter as in validatedAttrs, so excluded properties are never
      // reported as missing.
      if (excludedNames.contains(qName)
          || excludedNames.contains(ruName)) {
        continue;
      }

      String englishName = attr.getQNames().enName();
      String russianName = attr.getQNames().ruName();
      ModelAttribute foundAttr = existingAttrsMap.get(englishName);
      if (foundAttr == null) {
        foundAttr = existingAttrsMap.get(russianName);
      }

      // Report if the property is missing
      if (foundAttr == null) {
        ModelProperty property = pair.getFirst();
        // Reported on the property itself with code CNT-004, once per unmatched pair.
        services.getDiagnostics().report(property,
            IMessageList.Messages.contract_property_missing(property.getName(),
                attr.getQNames().getName(services.getLanguage())), "CNT-004");
      }
    }
  }

  /**
   * Checks the attribute's name feature. Exempt attributes are not checked.
   *
   * @return {@code true} if the attribute is exempt or passes the check
   */
  private boolean checkNameSet(ATTR attr) {
    // Exempt attributes skip the name feature check and always pass here.
    if (attr.isExempt()) { return true; }

    // Returns the validator's result directly; any problem it finds is sent to the diagnostics
    // passed in.
    return DesigntimeValidators.check(attr, ModelPackage.Literals.ELEMENT__NAME,
        services.getDiagnostics());
  }

  /**
   * Validates the attribute's name against the excluded terms and its uniqueness among the other
   * attributes. Only the first attribute of a group with the same name is valid, unless the group
   * spans several namespaces and this attribute belongs to {@link #namespace}.
   *
   * @return {@code true} if the attribute is valid, {@code false} otherwise
   */
  private boolean checkAttrName(ATTR attr,
                                ValidationMessages messages,
                                Map<String, List<ATTR>> attrsByName) {
    // A non-exempt attribute with no name value fails here without a report of its own.
    if (!attr.isExempt() && attr.eGet(ModelPackage.Literals.ELEMENT__NAME) == null) { return false; }

    // Reject names that match the excluded terms
    if (excludedTerms != null) {
      // English name is compared with the term's English text and Russian name with its Russian
      // text, ignoring case, so "type" is rejected by the Type term. The first matching term
      // reports and stops.
      for (Term term : excludedTerms) {
        if (term.en().equalsIgnoreCase(attr.getQNames().enName())
            || term.ru().equalsIgnoreCase(attr.getQNames().ruName())) {
          services.getDiagnostics().report(attr,
              messages.forbiddenNameMessage(services.localize(attr)));
          return false;
        }
      }
    }

    // The key is the same lower-cased full name that groupByName used, so every attribute
    // differing only in case lands in the same list.
    List<ATTR> sameNameAttrs = attrsByName.get(lowerFullName(attr.getQNames()));

    if (sameNameAttrs.size() > 1) {
      int attrIndex = sameNameAttrs.indexOf(attr);
      // Exempt duplicates get the plain not-unique message on the attribute as a whole, not on its
      // name feature.
      if (attr.isExempt()) {
        services.getDiagnostics().report(attr,
            messages.notUniqueMessage(attr.getQNames().getName(services.getLanguage())));
      } else {

        // Collect the names of the other attributes that differ only in case
        Set<QNames> otherNames = new LinkedHashSet<>();
        for (int i = 0; i < sameNameAttrs.size(); i++) {
          if (i == attrIndex) { continue; }
          ATTR other = sameNameAttrs.get(i);
          if (!other.getQNames().equals(attr.getQNames())) {
            otherNames.add(other.getQNames());
          }
        }

        // If the group spans more than one namespace and this attribute is in the configured
        // namespace, it passes with no report, even if it is not first. For example, a group from
        // N1 and N2 with namespace N1 keeps the N1 attribute.
        if (namespace != null) {
          Set<NamespaceTerm> terms = StreamSupport.stream(sameNameAttrs)
              .map(t -> DesigntimeModelUtils.toDesignElement(t).getNamespaceTerm())
              .collect(Collectors.toSet());
          if (terms.size() > 1) {
            NamespaceTerm term = DesigntimeModelUtils.toDesignElement(attr).getNamespaceTerm();
            if (namespace.equals(term)) {
              return true;
            }
          }
        }

        // An empty set means every other member is an exact duplicate. Otherwise the message lists
        // the case variants, quoted in the current language and joined by ", ".
        if (otherNames.isEmpty()) {
          services.getDiagnostics().report(attr, ModelPackage.Literals.ELEMENT__NAME,
              messages.notUniqueMessage(attr.getQNames().getName(services.getLanguage())));
        } else {
          services.getDiagnostics().report(attr, ModelPackage.Literals.ELEMENT__NAME,
              messages.notUniqueIgnoreCaseMessage(attr.getQNames().getName(services.getLanguage()),
                  StreamSupport.stream(otherNames)
                      .map(t -> t.getName(services.getLanguage()))
                      .map(G5Strings::quote)
                      .collect(Collectors.joining(", "))
              ));
        }
      }

      // Return valid if this attribute is the primary attribute (the first element in the group)
      return attrIndex == 0;
    }

    // An attribute whose name group holds only itself is unique.
    return true;
  }

  /**
   * Lower-casing with Locale.ROOT makes "Name" and "NAME" share a key, whatever the default locale
   * is.
   */
  private static String lowerFullName(QNames names) {
    return names.getFullNameInDefault().toLowerCase(Locale.ROOT);
  }

  /**
   * Resolves the types of the attribute.
   *
   * @return the attribute's type set, or an empty set when no type is set
   */
  protected @Nullable G5TypeSet resolveTypes(ATTR attr, ValidationMessages messages,
                                         INamespaceContext namespaceContext) {
    // Attributes rejected by the filter are not reported for a missing type
    boolean canHappen = filter == null || filter.test(attr);

    // The missing-type report is made only when the filter accepts the attribute and the project
    // YAML has no value for messages.feature. The empty set is returned either way.
    if (attr.getTypeSet() == null) {
      if (canHappen
          && !ProjectYamlUtils.hasValue(attr, messages.feature)) {
        services.getDiagnostics().report(attr, messages.feature, IMessageList.Messages.type_not_set());
      }
      return G5TypeSet.emptyTypeSet();
    }

    // Check environment access for every type
    EnvironmentAvailability.checkAvailability(attr, messages.feature, attr.getTypeSet(),
        environmentTypes, services);

    // The availability check does not change the result; the attribute's own type set is always
    // returned.
    return attr.getTypeSet();
  }

  private static <ATTR extends ModelAttribute> Map<String, List<ATTR>> groupByName(
      Collection<Pair<? extends ATTR, ValidationMessages>> attrs) {
    // Each list keeps the order of attrs, so index 0 is the earliest added attribute with that
    // name.
    final Map<String, List<ATTR>> attrsByName = new HashMap<>(attrs.size());
    for (Iterator<Pair<? extends ATTR, ValidationMessages>> it = attrs.iterator(); it.hasNext(); ) {
      Pair<? extends ATTR, ValidationMessages> pair = it.next();
      ATTR attr = pair.getFirst();

      // Unnamed non-exempt attributes are not grouped; exempt ones are grouped under their full
      // name even without a name value.
      if (!attr.isExempt() && Strings.isNullOrEmpty(((NamedModelElement) attr).getName())) {
        continue;
      }

      List<ATTR> sameNameAttrs = Maps.computeIfAbsent(attrsByName, lowerFullName(attr.getQNames()),
          (k) -> new ArrayList<>());
      sameNameAttrs.add(attr);
    }
    return attrsByName;
  }

  /**
   * Attaches missing-type reports to ATTRIBUTE__TYPE and overrides all six message methods with
   * IMessageList texts, so it can be used with contract properties.
   */
  private static final ValidationMessages defaultMessages =
      new ValidationMessages(ModelPackage.Literals.ATTRIBUTE__TYPE) {
        @Override
        public String notUniqueMessage(String name) {
          return IMessageList.Messages.name_of__attr_0__not_unique(name);
        }

        @Override
        public String notUniqueIgnoreCaseMessage(String name, String otherNames) {
          return IMessageList.Messages.name_of_attr_is_not_unique_ignore_case(name, otherNames);
        }

        @Override
        public String forbiddenNameMessage(String name) {
          return IMessageList.Messages.forbidden_attr_name(name);
        }

        @Override
        public String typeMismatchMessage(String name, String type, String contractName,
                                          String contractType) {
          return IMessageList.Messages.attr_type_is_not_compatible_with_contract_attr_type(
              name, type, contractName, contractType);
        }

        @Override
        public String readOnlyFlagMessage(String name, String contractName) {
          return IMessageList.Messages.attr_read_only_flag_is_forbidden(name, contractName);
        }

        @Override
        public String implementsTwoPropsMessage(
            String name, String contractName, String otherContractNames) {
          return IMessageList.Messages.attr_implements_two_props_from_contract(
              name, contractName, otherContractNames);
        }
      };

  /**
   * Validated attribute with its resolved types.
   */
  public static final class ValidatedAttr<ATTR extends ModelAttribute> {

    public final ATTR attr;
    public final ValidationMessages messages;
    public final G5TypeSet types;
    /** {@code true} if the attribute matches a contract property without mismatches. */
    public final boolean valid;

    /**
     * validatedAttrs passes matchesContract as valid, so valid is also false for attributes that
     * match no contract property.
     */
    public ValidatedAttr(ATTR attr, ValidationMessages messages, G5TypeSet types,
                         boolean valid) {
      this.attr = attr;
      this.messages = messages;
      this.types = types;
      this.valid = valid;
    }
  }
}
