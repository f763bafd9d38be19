/*
 * Builds service models in the shared active project from ServiceBench.getModelManager() and runs
 * the stub wizard's Finish path on them without the pages. Each test adds its own port type and a
 * binding with its own name, so earlier models left in the project do not clash. Page 1's choice
 * is imitated by filling the static clientserverstubUtils.m_vOpBindings before generating, so only
 * the operations put there are expected in the output. The generated Java files are then read back
 * as text, and in one test compiled.
 */
package com.hp.ServiceBench.wizards.clientserverstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ServiceBench.Model.Operation;
import com.hp.ServiceBench.Model.OperationMsg;
import com.hp.ServiceBench.Model.PortType;
import com.hp.ServiceBench.Model.Project;
import com.hp.ServiceBench.Model.SOAPServiceBinding;
import com.hp.ServiceBench.Model.Service;
import com.hp.ServiceBench.Model.Types.ComplexType;
import com.hp.ServiceBench.Model.Types.Group;
import com.hp.ServiceBench.Model.Types.Schema;
import com.hp.ServiceBench.ServiceBench;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stub wizard's Finish path (StubGeneratorFactory, HpSoapStubGenerator, MethodSourceGenerator,
 * StructType) on a binding with two operations, one of them ticked on page 1.
 */
public class StubGenerationTest {

    /**
     * The rule gives each test new folders that are deleted afterward, so two tests can each
     * create a folder named "stub".
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesStubSkeletonAndStructForTheTickedOperations() throws Exception {
        Project project = ServiceBench.getModelManager().getActiveProject();
        Service service = project.getService();
        // The active project is shared, so this target namespace stays set for later tests. The
        // stub is checked for it below.
        service.setTargetNamespace("urn:geometry");
        // Point is a sequence of x:int and label:string, which should become the struct fields
        // public int x and public String label.
        ComplexType point = project.createSchema().createComplexType("Point");
        Group sequence = point.createSequence();
        sequence.createNamedElementDecl("x").setType(Schema.getBuiltInType("int"));
        sequence.createNamedElementDecl("label").setType(Schema.getBuiltInType("string"));
        PortType portType = service.addPortType();
        SOAPServiceBinding binding = portType.createSOAPBinding();
        binding.setName("Geometry");
        Operation move = portType.createOperation();
        move.setName("move");
        OperationMsg in = service.addOperationMsg();
        in.addMsgPart("p", point);
        in.addMsgPart("dx", Schema.getBuiltInType("int"));
        move.getInput().setMessage(in);
        OperationMsg out = service.addOperationMsg();
        // The decimal output part should make the generated move return java.math.BigDecimal.
        out.addMsgPart("result", Schema.getBuiltInType("decimal"));
        move.getOutput().setMessage(out);
        Operation count = portType.createOperation();
        count.setName("count");
        // count gets an operation binding but is never added to m_vOpBindings, so the stub must
        // not mention it.
        binding.getOrCreateOperationBinding(count);
        // Page 1 leaves the ticked operations here.
        clientserverstubUtils.m_vOpBindings = new Vector();
        // Only move is ticked. The Vector is raw, as the static field expects.
        clientserverstubUtils.m_vOpBindings.add(binding.getOrCreateOperationBinding(move));

        // Page 2's Finish, stubs and skeletons each into their own folder.
        File stubDir = tmp.newFolder("stub");
        File skeletonDir = tmp.newFolder("skeleton");
        // A null return from generateStub is what this test takes as success. The same factory
        // arguments are used in every test here.
        IClientStubGenerator generator = new StubGeneratorFactory().createGenerator(1, 1, binding, stubDir.getPath());
        generator.setPackageName("geo");
        assertNull(generator.generateStub());
        // A new generator aims the skeleton at its own folder, so stub and skeleton files can't
        // overwrite each other.
        generator = new StubGeneratorFactory().createGenerator(1, 1, binding, skeletonDir.getPath());
        generator.setPackageName("geo");
        assertNull(generator.generateSkeleton());

        // Output files are named after the binding: Geometry gives Geometry_Stub.java and
        // Geometry_Skeleton.java.
        String stub = new String(Files.readAllBytes(new File(stubDir, "Geometry_Stub.java").toPath()));
        assertTrue(stub, stub.contains("public java.math.BigDecimal move(Point p, int dx)"));
        assertTrue(stub, stub.contains("super( \"urn:geometry\", accessPoint"));
        assertFalse(stub, stub.contains("count"));
        // The complex type used by move is written as its own Point.java next to the stub.
        String struct = new String(Files.readAllBytes(new File(stubDir, "Point.java").toPath()));
        assertTrue(struct, struct.contains("public int x;") && struct.contains("public String label;"));
        String skeleton = new String(Files.readAllBytes(new File(skeletonDir, "Geometry_Skeleton.java").toPath()));
        assertTrue(skeleton, skeleton.contains("// INSERT SERVICE CODE HERE"));
        // The skeleton and the struct are plain Java that compiles as written.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.newFolder("classes").getPath(),
                new File(skeletonDir, "Geometry_Skeleton.java").getPath(), new File(skeletonDir, "Point.java").getPath()));
    }

    @Test
    public void typeWithAttributesOnlyGetsItsStruct() throws Exception {
        Project project = ServiceBench.getModelManager().getActiveProject();
        // Flag has a single attribute and no sequence of elements. The test expects a struct file
        // to be written for it all the same.
        ComplexType flag = project.createSchema().createComplexType("Flag");
        flag.createAttributeDecl().setName("on");
        PortType portType = project.getService().addPortType();
        SOAPServiceBinding binding = portType.createSOAPBinding();
        binding.setName("Flags");
        Operation set = portType.createOperation();
        set.setName("set");
        OperationMsg in = project.getService().addOperationMsg();
        in.addMsgPart("f", flag);
        set.getInput().setMessage(in);
        clientserverstubUtils.m_vOpBindings = new Vector();
        clientserverstubUtils.m_vOpBindings.add(binding.getOrCreateOperationBinding(set));

        File stubDir = tmp.newFolder("stub");
        assertNull(new StubGeneratorFactory().createGenerator(1, 1, binding, stubDir.getPath()).generateStub());
        assertTrue(new File(stubDir, "Flag.java").exists());
    }

    @Test
    public void generatingAgainWritesEachOperationOnce() throws Exception {
        PortType portType = ServiceBench.getModelManager().getActiveProject().getService().addPortType();
        SOAPServiceBinding binding = portType.createSOAPBinding();
        binding.setName("Clock");
        Operation tick = portType.createOperation();
        tick.setName("tick");
        binding.getOrCreateOperationBinding(tick);
        // The first run's result is not checked. It only makes the second run a repeat on the same
        // binding.
        clientserverstubUtils.runGeneration(false, true, 1, 1, tmp.newFolder("first").getPath(), "", binding);
        File dir = tmp.newFolder("second");
        assertEquals(clientserverstubUtils.SUCCESS, clientserverstubUtils.runGeneration(false, true, 1, 1, dir.getPath(), "", binding));
        String skeleton = new String(Files.readAllBytes(new File(dir, "Clock_Skeleton.java").toPath()));
        // Splitting with limit -1 keeps trailing empty pieces, so the count is pieces minus one.
        // For example, "void tick() x" splits into 2 pieces, giving 1 occurrence.
        assertEquals(skeleton, 1, skeleton.split(" tick\\(", -1).length - 1);
    }

    /**
     * The test passes if the wizard can be built with a null parent and disposed without throwing.
     */
    @Test
    public void wizardOpensWithoutAParentFrame() throws Exception {
        // GenerateServiceImpl passes ServiceBench.getSwingFrame(), which is null for other desktops.
        new clientserverstubWizard(null, "", clientserverstubWizard.getTestServiceBinding(), tmp.getRoot().getPath(), 1, 1).dispose();
    }
}
