// Stand-in for the platform's reporter of design-time diagnostics on model elements; only what this module calls.
package com.e1c.g5rt.appengine.core.designtime.diagnostics;

import com.e1c.annotations.Nullable;
import com.e1c.g5.runtime.core.designtime.espi.SourceFile;
import com.e1c.g5.runtime.core.designtime.espi.diagnostics.Diagnostic;
import com.e1c.g5rt.appengine.core.designtime.source.project.yaml.DiagnosticLocation;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.xbsl.compiler.CompilerMessage;

import java.util.Objects;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Turns reports on design-time model elements (EMF objects) or on compiled sources into {@link Diagnostic}s of
 * a collector. The place is read off the element: the source file its root was loaded from and the path of
 * names down to the element and feature.
 */
public class DiagnosticReporter
{
	private final DiagnosticCollector collector;

	public DiagnosticReporter(DiagnosticCollector collector)
	{
		this.collector = Objects.requireNonNull(collector);
	}

	public void report(EObject element, String message)
	{
		add(Diagnostic.Severity.ERROR, element, null, message, null);
	}

	public void report(EObject element, EStructuralFeature feature, String message)
	{
		add(Diagnostic.Severity.ERROR, element, feature, message, null);
	}

	public void report(EObject element, String message, String code)
	{
		add(Diagnostic.Severity.ERROR, element, null, message, code);
	}

	public void reportWithCode(EObject element, String message, String code)
	{
		add(Diagnostic.Severity.ERROR, element, null, message, code);
	}

	public void reportWarning(EObject element, String message, String code)
	{
		add(Diagnostic.Severity.WARNING, element, null, message, code);
	}

	public void addError(EObject element, String message)
	{
		add(Diagnostic.Severity.ERROR, element, null, message, null);
	}

	public void addError(EObject element, EStructuralFeature feature, String message)
	{
		add(Diagnostic.Severity.ERROR, element, feature, message, null);
	}

	public void addCodedError(EObject element, EStructuralFeature feature, String message, String code)
	{
		add(Diagnostic.Severity.ERROR, element, feature, message, code);
	}

	public void addCodedWarning(EObject element, EStructuralFeature feature, String message, String code)
	{
		add(Diagnostic.Severity.WARNING, element, feature, message, code);
	}

	/**
	 * A compiler error in a module source, for the given environment.
	 */
	public void reportError(SourceFile source, CompilerMessage message, IEnvironmentType environment)
	{
		addCompilerMessage(Diagnostic.Severity.ERROR, source, message, environment);
	}

	public void reportWarning(SourceFile source, CompilerMessage message, IEnvironmentType environment)
	{
		addCompilerMessage(Diagnostic.Severity.WARNING, source, message, environment);
	}

	private void addCompilerMessage(Diagnostic.Severity severity, SourceFile source, CompilerMessage message,
		IEnvironmentType environment)
	{
		collector.add(new Diagnostic(severity, message.getMessage(), String.valueOf(message.getCode()),
			source.getPath(), (message.getLine() > 0 ? "line " + message.getLine() + ", " : "") + "environment "
				+ environment.getName().en(), null));
	}

	private void add(Diagnostic.Severity severity, EObject element, @Nullable EStructuralFeature feature,
		String message, @Nullable String code)
	{
		DiagnosticLocation location = DiagnosticLocation.of(element);
		String place = feature == null ? location.getDescription()
			: location.getDescription() + "." + feature.getName();
		collector.add(new Diagnostic(severity, message, code, location.getPath(), place, element));
	}
}
